.align 2
.data
nums 5 1 0
.text
.global main
LDR X1,[X31,#0]
LDR X2,[X31,#4]
ADD X3,X31,X31
loop:
CBZ X1,done
ADD X3,X3,X1
SUB X1,X1,X2
B loop
done:
STR X3,[X31,#8]
.end
